/*
 * Comment-only response; with no annotation, Gson matches the field by its own name,
 * informationdetailscomments, under the default naming policy.
 */
package com.veltedor.babyplan.mode;

import java.util.List;

public class Resinformationdetailscomment extends ResBase {
	public List<Comment> informationdetailscomments;
}
