/*
 * Produces a Holder: get() fetches an M.h_2 from the stored source, casts it and passes it to
 * newInstance, which constructs a new Holder.
 */
package app.di;

public final class HolderFactory implements z4.b_2 {
  private final q8.a_2 provider;

  public HolderFactory(q8.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public Holder get() {
    return newInstance((M.h_2) provider.get());
  }

  public static HolderFactory create(q8.a_2 provider) {
    return new HolderFactory(provider);
  }

  public static Holder newInstance(M.h_2 dataSource) {
    return new Holder(dataSource);
  }
}
