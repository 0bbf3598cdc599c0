package io.dcloud.feature.uniapp.ui.component;

/** Stand-in for the uni-app host's AbsComponentData: the attributes a component is created with. */
public class AbsComponentData {
}
