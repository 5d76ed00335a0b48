/*
 * Part of the stand-in for the app's server (stubs/server).
 */
package stubserver;

class CommentActions {

	static void register(StubServer s) {
	}
}
