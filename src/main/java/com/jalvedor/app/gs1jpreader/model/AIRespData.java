/*
 * Plain holder for a list of AIItem entries and two result strings. Each field has a getter and
 * setter, and no value is checked or copied.
 */
package com.jalvedor.app.gs1jpreader.model;

import java.util.List;

public class AIRespData {
    private List<AIItem> ol;
    private String results;
    private String resultsFNC1;

    public List<AIItem> getOl() {
        return ol;
    }

    public String getResults() {
        return results;
    }

    public String getResultsFNC1() {
        return resultsFNC1;
    }
    public void setOl(List<AIItem> ol) {
        this.ol = ol;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public void setResultsFNC1(String resultsFNC1) {
        this.resultsFNC1 = resultsFNC1;
    }
}
