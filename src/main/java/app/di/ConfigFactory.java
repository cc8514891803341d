/*
 * Builds AppConfigs from two AppSettings sources: the constructor and create only store the
 * sources, and each get() pulls one value from each, casts both to AppSettings and passes them in
 * order to newInstance.
 */
package app.di;

public final class ConfigFactory implements z4.b_2 {
  private final q8.a_2 firstProvider;

  private final q8.a_2 secondProvider;

  public ConfigFactory(q8.a_2 firstProvider, q8.a_2 secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public AppConfigs get() {
    return newInstance((AppSettings) firstProvider.get(), (AppSettings) secondProvider.get());
  }

  public static ConfigFactory create(q8.a_2 firstProvider,
      q8.a_2 secondProvider) {
    return new ConfigFactory(firstProvider, secondProvider);
  }

  public static AppConfigs newInstance(AppSettings first, AppSettings second) {
    return new AppConfigs(first, second);
  }
}
