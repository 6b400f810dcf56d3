/*
 * A type for the insight screen that declares no methods.
 */
package com.caltarex.ultraview.mvp.view;

public interface InsightInterfase {
}
