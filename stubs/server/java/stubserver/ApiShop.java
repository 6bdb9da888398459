/* Part of the server stand-in (stubs/server): endpoints of api/ApiService (see Api.java for the conventions). */
package stubserver;

final class ApiShop {
    private ApiShop() {}

    static void register(StubServer s) {
    }
}
