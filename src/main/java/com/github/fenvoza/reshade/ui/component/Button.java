/*
 * Concrete component that adds only ButtonConstants to Component; CheckBox and Slider build on it.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.reshade.ui.constants.ButtonConstants;

public class Button extends Component implements ButtonConstants {
}
