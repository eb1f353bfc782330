package com.tallero.smarttalk.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * For screens that fetch nothing.
 */
public class EmptyViewModel extends ViewModel {
}
