/*
 * Stand-in for the backend's calls of circles (map C).
 */
package backend;

public class CircleApi {

	static void register() {
	}
}
