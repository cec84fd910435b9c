/*
 * Holds a reply's status rc together with code and subjectID strings, all printed quoted by
 * toString.
 */
package com.drateto.api.quote.response;

public class TCQuerySubjectResponse extends BaseResponse {
	public String rc;
	public String code;
	public String subjectID;
	@Override
	public String toString() {
		return "TCQuerySubjectResponse{" +
				"rc='" + rc + '\'' +
				", code='" + code + '\'' +
				", subjectID='" + subjectID + '\'' +
				'}';
	}
}
