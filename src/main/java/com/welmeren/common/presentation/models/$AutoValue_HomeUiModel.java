/*
 * Immutable value made of a required sections list and an optional ServiceMessages, with
 * value-based equals, hashCode and toString and a builder. Both the constructor and the builder
 * refuse a null sections list. build hands both values to the concrete AutoValue_HomeUiModel.
 */
package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.api.models.ServiceMessages;

import java.util.List;

abstract class $AutoValue_HomeUiModel extends HomeUiModel {

  private final List sections;

  private final ServiceMessages serviceMessages;

  /**
   * A null sections list throws NullPointerException. serviceMessages is stored as given, null
   * included, and the list reference is kept rather than copied.
   */
  $AutoValue_HomeUiModel(
      List sections,
      ServiceMessages serviceMessages) {
    if (sections == null) {
      throw new NullPointerException("Null sections");
    }
    this.sections = sections;
    this.serviceMessages = serviceMessages;
  }

  @Override
  public List sections() {
    return sections;
  }

  @Override
  public ServiceMessages serviceMessages() {
    return serviceMessages;
  }

  @Override
  public String toString() {
    return "HomeUiModel{"
        + "sections=" + sections + ", "
        + "serviceMessages=" + serviceMessages
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Reads the other object through its accessors, so any HomeUiModel with equal values is equal.
    // A null serviceMessages matches only a null one.
    if (o instanceof HomeUiModel) {
      HomeUiModel that = (HomeUiModel) o;
      return this.sections.equals(that.sections())
          && (this.serviceMessages == null ? that.serviceMessages() == null : this.serviceMessages.equals(that.serviceMessages()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is folded in by multiplying by 1000003 and then XORing in its hash. Example: with
    // a sections hash of 5, 1*1000003 = 1000003 and ^5 gives 1000006. The next multiply wraps
    // around int, and a null serviceMessages then XORs in 0.
    h$ *= 1000003;
    h$ ^= sections.hashCode();
    h$ *= 1000003;
    h$ ^= (serviceMessages == null) ? 0 : this.serviceMessages.hashCode();
    return h$;
  }

  static class HomeUiModelBuilder extends HomeUiModel.Builder {
    private List sections;
    private ServiceMessages serviceMessages;
    HomeUiModelBuilder() {
    }
    @Override
    public HomeUiModel.Builder setSections(List sections) {
      // Null is refused at the setter, so build can only report sections as missing when
      // setSections was never called.
      if (sections == null) {
        throw new NullPointerException("Null sections");
      }
      this.sections = sections;
      return this;
    }
    @Override
    public HomeUiModel.Builder setServiceMessages(ServiceMessages serviceMessages) {
      this.serviceMessages = serviceMessages;
      return this;
    }
    @Override
    public HomeUiModel build() {
      // The message names each unset required property, for example "Missing required properties:
      // sections".
      if (this.sections == null) {
        String missing = "";
        if (this.sections == null) {
          missing += " sections";
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_HomeUiModel(
          this.sections,
          this.serviceMessages);
    }
  }

}
