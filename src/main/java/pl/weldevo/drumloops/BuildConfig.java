package pl.weldevo.drumloops;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.weldevo.drumloopsforguitar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guitarPlay";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "3.5.7";
  public static final String FLAVOR_default = "guitar";
  public static final String FLAVOR_shop = "play";
}
