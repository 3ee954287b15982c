package com.torsalio.storage.db.model;

/**
 * Base of the stored entities: the row id that the entity store fills in on save.
 */
public abstract class EntityBase {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
