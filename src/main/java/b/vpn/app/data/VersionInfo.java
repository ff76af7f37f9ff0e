/*
 * Prefs builds one from a stored version code of zero or more.
 */
package b.vpn.app.data;

/** The newest version that the server knows of. */
public class VersionInfo {

    public final int versionCode;

    public VersionInfo(int versionCode) {
        this.versionCode = versionCode;
    }
}
