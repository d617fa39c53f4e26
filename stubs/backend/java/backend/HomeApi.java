/*
 * Stand-in for the backend's calls of home and articles (map B).
 */
package backend;

public class HomeApi {

	static void register() {
	}
}
