/*
 * Event object whose public fields carry an entry's positions, name, id and selection state, or
 * only a name, or only a flag. Each constructor fills just its own fields and leaves the others at
 * 0, null or false.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

public class ClassMaterEvent {
    public int flag;
    public int currentPosition;
    public int parentPosition;
    public int basePosition;
    public String name;
    public Long id;
    public boolean isSelect;

    public ClassMaterEvent(String name){
        this.name = name;
    }

    /**
     * For example, new ClassMaterEvent(2, 0, 1, "A", 5L, true) sets every field except flag, which
     * stays 0.
     */
    public ClassMaterEvent(int position, int parentPosition, int basePosition, String name, Long id, boolean isSelect){
        this.currentPosition = position;
        this.parentPosition = parentPosition;
        this.basePosition = basePosition;
        this.name = name;
        this.id = id;
        this.isSelect = isSelect;
    }

    public ClassMaterEvent(int flag){
        this.flag = flag;
    }
}
