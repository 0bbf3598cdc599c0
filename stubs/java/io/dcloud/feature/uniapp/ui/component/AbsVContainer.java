package io.dcloud.feature.uniapp.ui.component;

/** Stand-in for the uni-app host's AbsVContainer: the parent a component is created in. */
public class AbsVContainer {
}
