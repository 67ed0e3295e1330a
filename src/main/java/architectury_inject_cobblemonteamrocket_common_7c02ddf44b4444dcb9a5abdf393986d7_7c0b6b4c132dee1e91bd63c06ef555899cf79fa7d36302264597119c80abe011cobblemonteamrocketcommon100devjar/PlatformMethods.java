/*
 * Reports the fixed name "fabric" to any caller asking which platform is current.
 */
package architectury_inject_cobblemonteamrocket_common_7c02ddf44b4444dcb9a5abdf393986d7_7c0b6b4c132dee1e91bd63c06ef555899cf79fa7d36302264597119c80abe011cobblemonteamrocketcommon100devjar;

public final class PlatformMethods {
    public static java.lang.String getCurrentTarget() {
        return "fabric";
    }
}
