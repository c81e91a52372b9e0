package com.zalnotra.relationship.entry;

import java.io.Serializable;

/** The report reasons the report service offers for a post. Callers only check that the answer held one. */
public class ReportInfo implements Serializable {
}
