/*
 * Groups the list of expressions shown on one page with that page's index.
 */
package com.renvovan.im.chat.emoji;

import java.util.List;

public class ExpressionPage {

	private int pageIndex;
	private List<Expression> expressions;
	private Expression.ExpressionType type;
	
	public ExpressionPage(){
	}
	
	public ExpressionPage(int pageIndex, List<Expression> expressions) {
		super();
		this.pageIndex = pageIndex;
		this.expressions = expressions;
		// The two-argument constructor always marks the page NORMAL; the no-argument one leaves
		// type null and the list null.
		this.type = Expression.ExpressionType.NORMAL;
	}

	public List<Expression> getExpressions() {
		return expressions;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public Expression.ExpressionType getType() {
		return type;
	}

	
}
