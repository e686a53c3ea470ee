package androidx.databinding.library.baseAdapters;

/** BR of the data-binding adapters library (normally generated into each app): no variables. */
public class BR {
  public static final int _all = 0;
}
