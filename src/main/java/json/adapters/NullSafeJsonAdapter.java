package json.adapters;

import com.squareup.moshi.h_2;
import com.squareup.moshi.m_2;
import com.squareup.moshi.s_2;

/** Converts nulls to nulls, bypassing the delegate adapter. */
public final class NullSafeJsonAdapter<T> extends h_2<T> {
  private final h_2<T> delegate;

  public NullSafeJsonAdapter(h_2<T> delegate) {
    this.delegate = delegate;
  }

  @Override public T fromJson(m_2 reader) {
    // A JSON null is answered here through reader.J(), so the delegate never sees it.
    if (reader.R() == m_2.b_2.NULL) {
      return reader.J();
    }
    return delegate.fromJson(reader);
  }

  @Override public void toJson(s_2 writer, T value) {
    // Null values are written through writer.J() without the delegate.
    if (value == null) {
      writer.J();
    } else {
      delegate.toJson(writer, value);
    }
  }

  @Override public String toString() {
    return delegate + ".nullSafe()";
  }
}
