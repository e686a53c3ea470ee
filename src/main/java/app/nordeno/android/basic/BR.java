package app.nordeno.android.basic;

/** Ids of the binding variables (the names the mapper's InnerBrLookup gives them). */
public class BR {
  public static final int _all = 0;
  public static final int cardsideviewmodel = 1;
  public static final int sideviewmodel = 2;
  public static final int viewmodel = 3;
}
