package com.bellalia.mediecinelibraryrealizedoctor.model.event;

/**
 * Posted when the drugs chosen so far (DrugBox) change: the selection screens redraw their counts.
 */
public class DrugSelectBottomViewChangeEvent {
}
