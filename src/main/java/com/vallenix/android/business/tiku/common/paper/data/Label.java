/*
 * Carries a tree of labels between screens as a Parcelable: writeToParcel writes the fields
 * depth-first and CREATOR reads them back in the same order, recursing for children. LabelMeta is
 * created on demand, so a label without one parcels as zero difficulty and zero papers.
 */
package com.vallenix.android.business.tiku.common.paper.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the past-paper label tree: its name, the meta of the papers under it, and its
 * child labels (none for a leaf, whose papers are listed directly).
 */
public class Label implements Parcelable {

    private int id;
    private String name;
    private LabelMeta labelMeta;
    private ArrayList<Label> childrenLabels;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LabelMeta getLabelMeta() {
        // Callers get an empty meta instead of null; the one created here is kept in the label.
        if (labelMeta == null) {
            labelMeta = new LabelMeta();
        }
        return labelMeta;
    }

    public List<Label> getChildrenLabels() {
        return childrenLabels;
    }

    /**
     * The papers under a label: how many, and their mean difficulty.
     */
    public static class LabelMeta {
        private double difficulty;
        private int paperCount;

        public double getDifficulty() {
            return difficulty;
        }

        public int getPaperCount() {
            return paperCount;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeDouble(getLabelMeta().difficulty);
        dest.writeInt(getLabelMeta().paperCount);
        // A null child list is written as a null list, which createTypedArrayList reads back as
        // null, so a leaf stays without children.
        dest.writeTypedList(childrenLabels);
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel source) {
            Label label = new Label();
            label.id = source.readInt();
            label.name = source.readString();
            // The read order must match writeToParcel field for field; changing one side alone
            // misaligns every later value.
            label.labelMeta = new LabelMeta();
            label.labelMeta.difficulty = source.readDouble();
            label.labelMeta.paperCount = source.readInt();
            label.childrenLabels = source.createTypedArrayList(CREATOR);
            return label;
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };
}
