package app.nordeno.android;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The device's key store for Robolectric's host, which has none: a provider named "AndroidKeyStore"
 * that makes AES keys from a KeyGenParameterSpec and keeps them under their alias, as Android's does
 * (security-crypto's MasterKey and Tink ask it for the key that encrypts the app's secret preferences).
 * Robolectric calls this plug-in (named in META-INF/services) before it creates the application for
 * each test, AppStart included, as Android installs the provider at process start.
 */
public final class HostKeyStore implements TestEnvironmentLifecyclePlugin {
  private static final Map<String, Key> keys = new ConcurrentHashMap<>();

  @Override
  public void onSetupApplicationState() {
    if (Security.getProvider("AndroidKeyStore") == null) {
      Provider provider = new Provider("AndroidKeyStore", "1.0", "the device's key store") {};
      provider.put("KeyStore.AndroidKeyStore", Store.class.getName());
      provider.put("KeyGenerator.AES", AesKeys.class.getName());
      Security.addProvider(provider);
    }
  }

  /** The keys by alias; certificates are not kept. */
  public static final class Store extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
    @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
    @Override public Certificate engineGetCertificate(String alias) { return null; }
    @Override public Date engineGetCreationDate(String alias) { return null; }
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
    @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
    @Override public int engineSize() { return keys.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    @Override public void engineStore(OutputStream stream, char[] password) {}
    @Override public void engineLoad(InputStream stream, char[] password) {}
  }

  /** An AES key of the spec's size, stored under the spec's alias. */
  public static final class AesKeys extends KeyGeneratorSpi {
    private KeyGenParameterSpec spec;

    @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException("a KeyGenParameterSpec is needed"); }
    @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
    @Override protected void engineInit(int keySize, SecureRandom random) { throw new UnsupportedOperationException("a KeyGenParameterSpec is needed"); }

    @Override
    protected SecretKey engineGenerateKey() {
      byte[] bytes = new byte[spec.getKeySize() / 8];
      new SecureRandom().nextBytes(bytes);
      SecretKey key = new SecretKeySpec(bytes, "AES");
      keys.put(spec.getKeystoreAlias(), key);
      return key;
    }
  }
}
