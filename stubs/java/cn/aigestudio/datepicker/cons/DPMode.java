// Stand-in for AigeStudio DatePicker (cn.aigestudio.datepicker): how the calendar reacts to taps.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** A tap selects one day. */
    SINGLE,
    /** Taps select nothing. */
    NONE
}
