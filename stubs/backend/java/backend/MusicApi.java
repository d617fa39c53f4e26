/*
 * Stand-in for the backend's calls of songs, stories, plays and downloads (map E1).
 */
package backend;

public class MusicApi {

	static void register() {
	}
}
