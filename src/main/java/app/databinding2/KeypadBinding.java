/*
 * Exposes ten digit keys and one backspace key found under a view that was inflated elsewhere;
 * bind is the only entry point. It looks up each id in turn and throws a NullPointerException
 * naming the first one that is missing. Otherwise it stores the views in final fields. The root is
 * never cast, so any View can serve as it.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

public final class KeypadBinding {
  /**
   * Kept as plain View because bind stores the passed root without a cast.
   */
  @NonNull
  private final View rootView;

  /**
   * Each key's number is one below its id's number: key0 comes from R.id.action_button1 and key9
   * from R.id.action_button10, so key n maps to action_button n+1.
   */
  @NonNull
  public final AppCompatButton key0;

  @NonNull
  public final AppCompatButton key1;

  @NonNull
  public final AppCompatButton key2;

  @NonNull
  public final AppCompatButton key3;

  @NonNull
  public final AppCompatButton key4;

  @NonNull
  public final AppCompatButton key5;

  @NonNull
  public final AppCompatButton key6;

  @NonNull
  public final AppCompatButton key7;

  @NonNull
  public final AppCompatButton key8;

  @NonNull
  public final AppCompatButton key9;

  /**
   * The only image button here. If the view under backspace_button is not an AppCompatImageButton,
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton keyBackspace;

  /**
   * All ten digit parameters share one type, so a swapped argument in bind compiles but puts a key
   * in the wrong field.
   */
  private KeypadBinding(@NonNull View rootView, @NonNull AppCompatButton key0,
      @NonNull AppCompatButton key1, @NonNull AppCompatButton key2, @NonNull AppCompatButton key3,
      @NonNull AppCompatButton key4, @NonNull AppCompatButton key5, @NonNull AppCompatButton key6,
      @NonNull AppCompatButton key7, @NonNull AppCompatButton key8, @NonNull AppCompatButton key9,
      @NonNull AppCompatImageButton keyBackspace) {
    this.rootView = rootView;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyBackspace = keyBackspace;
  }

  /**
   * Lookups follow key order. Example: with action_button1 to action_button4 present and
   * action_button5 absent, id holds R.id.action_button5 at the break, and the view that would have
   * become key4 is the one reported.
   */
  @NonNull
  public static KeypadBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_button1;
      AppCompatButton key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.action_button2;
      AppCompatButton key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.action_button3;
      AppCompatButton key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.action_button4;
      AppCompatButton key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.action_button5;
      AppCompatButton key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.action_button6;
      AppCompatButton key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.action_button7;
      AppCompatButton key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.action_button8;
      AppCompatButton key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.action_button9;
      AppCompatButton key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.action_button10;
      AppCompatButton key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.backspace_button;
      AppCompatImageButton keyBackspace = ViewBindings.findChildViewById(rootView, id);
      if (keyBackspace == null) {
        break missingId;
      }

      return new KeypadBinding(rootView, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9,
          keyBackspace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
