package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieData (no registry here serves the library): the data set a PieChart shows. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
