/*
 * Stand-in for the backend's calls of mine, messages, collections and social (map F).
 */
package backend;

public class MineApi {

	static void register() {
	}
}
