/*
 * Describes a border resource category as Gson maps it from the JSON names children, id, name,
 * parentName and pid, forming a tree through the children list. Identity rests on id alone: equals
 * and hashCode ignore the name, parent, children and selected flag, so two nodes with the same id
 * match in hash sets and list lookups. A nested builder fills every field except selected, which
 * stays false on build.
 */
package com.talranex.data;

import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class BorderResourceTypeModel extends BaseModel {
    /**
     * Child categories of the same type, so the tree can nest to any depth; Gson leaves this null
     * when the JSON has no children entry.
     */
    @SerializedName("children")
    private List<BorderResourceTypeModel> children;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("parentName")
    private String parentName;
    @SerializedName("pid")
    private int pid;
    /**
     * Room's Ignore annotation keeps this flag from being stored as a column; unlike the other
     * fields, it carries no SerializedName.
     */
    @Ignore
    private boolean selected;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BorderResourceTypeModel that = (BorderResourceTypeModel) obj;
        // Only the id is compared: two nodes with id 7 but different names are equal, which
        // matches hashCode below.
        return id == that.id;

    }

    public List<BorderResourceTypeModel> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChildren(List<BorderResourceTypeModel> children) {
        this.children = children;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final class BorderResourceTypeModelBuilder {
        private List<BorderResourceTypeModel> children;
        private int id;
        private String name;
        private String parentName;
        private int pid;

        public static BorderResourceTypeModelBuilder aBorderResourceTypeModel() {
            return new BorderResourceTypeModelBuilder();
        }

        /**
         * The setters run on a fresh instance, so selected keeps its default of false and children
         * holds the same list reference that was passed to withChildren.
         */
        public BorderResourceTypeModel build() {
            BorderResourceTypeModel borderResourceTypeModel = new BorderResourceTypeModel();
            borderResourceTypeModel.setId(id);
            borderResourceTypeModel.setName(name);
            borderResourceTypeModel.setPid(pid);
            borderResourceTypeModel.setParentName(parentName);
            borderResourceTypeModel.setChildren(children);
            return borderResourceTypeModel;
        }

        public BorderResourceTypeModelBuilder withChildren(List<BorderResourceTypeModel> children) {
            this.children = children;
            return this;
        }

        public BorderResourceTypeModelBuilder withId(int id) {
            this.id = id;
            return this;
        }

        public BorderResourceTypeModelBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public BorderResourceTypeModelBuilder withParentName(String parentName) {
            this.parentName = parentName;
            return this;
        }

        public BorderResourceTypeModelBuilder withPid(int pid) {
            this.pid = pid;
            return this;
        }
    }
}
