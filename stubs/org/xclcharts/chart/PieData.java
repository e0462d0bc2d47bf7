/*
 * Stand-in for XCL-Charts' PieData (org.xclcharts.chart), which no registry serves: one slice of
 * a pie chart, with its label, its share in percent, its colour and whether it is selected. Only
 * the members the app calls, and the getters the app's own PieChartView reads.
 */
package org.xclcharts.chart;

public class PieData {
    private final String label;
    private final double percentage;
    private final int sliceColor;
    private final boolean selected;

    public PieData(String label, double percentage, int sliceColor, boolean selected) {
        this.label = label;
        this.percentage = percentage;
        this.sliceColor = sliceColor;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getSliceColor() {
        return sliceColor;
    }

    public boolean getSelected() {
        return selected;
    }
}
