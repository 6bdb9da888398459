/* Part of the server stand-in (stubs/server): endpoints of api/ApiService (see Api.java for the conventions). */
package stubserver;

final class ApiSocial {
    private ApiSocial() {}

    static void register(StubServer s) {
    }
}
