/*
 * Stand-in for the backend's calls of events, appraisal tests and points (map D).
 */
package backend;

public class EventApi {

	static void register() {
	}
}
