/*
 * Holds a list of ResultVo replies that starts empty and can be replaced as a whole through the
 * setter.
 */
package com.meltetix.tax.util;

import com.meltetix.tax.bean.ResultVo;

import java.util.ArrayList;
import java.util.List;

public class ResultList {
	List<ResultVo> replyList = new ArrayList<ResultVo>();

	public List<ResultVo> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<ResultVo> replyList) {
		this.replyList = replyList;
	}
	 
}
