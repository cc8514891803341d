package json.adapters;

import com.squareup.moshi.h_2;
import com.squareup.moshi.j_2;
import com.squareup.moshi.m_2;
import com.squareup.moshi.s_2;

/** Converts nulls to failures. */
public final class NonNullJsonAdapter<T> extends h_2<T> {
  private final h_2<T> delegate;

  public NonNullJsonAdapter(h_2<T> delegate) {
    this.delegate = delegate;
  }

  @Override public T fromJson(m_2 reader) {
    // A JSON null fails with the reader's path and never reaches the delegate.
    if (reader.R() == m_2.b_2.NULL) {
      throw new j_2("Unexpected null at " + reader.getPath());
    }
    return delegate.fromJson(reader);
  }

  @Override public void toJson(s_2 writer, T value) {
    // Writing a null value fails the same way.
    if (value == null) {
      throw new j_2("Unexpected null at " + writer.getPath());
    }
    delegate.toJson(writer, value);
  }

  @Override public String toString() {
    return delegate + ".nonNull()";
  }
}
