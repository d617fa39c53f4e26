/*
 * Stand-in for the backend's calls of picture books and animations (map E2).
 */
package backend;

public class CartoonApi {

	static void register() {
	}
}
