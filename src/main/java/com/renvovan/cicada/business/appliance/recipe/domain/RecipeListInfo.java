/*
 * Wraps the getRecipesAndWeekDay answer as a list of RecipeInfo rows with two counts, records and
 * total.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import java.util.List;

public class RecipeListInfo {

    /**
     * Both counts are set on their own; nothing keeps either equal to rows.size().
     */
    private Integer records;

    private List<RecipeInfo> rows;

    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<RecipeInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<RecipeInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
