// Stand-in for AigeStudio DatePicker (cn.aigestudio.datepicker): holds the dates that get a
// decorated background.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {
    private static DPCManager instance;
    private Set<String> decorBG = new HashSet<>();

    public static DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    /** Dates written as "yyyy-M-d", e.g. "2017-3-8". */
    public void setDecorBG(List<String> dates) {
        decorBG = new HashSet<>(dates);
    }

    public boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }
}
