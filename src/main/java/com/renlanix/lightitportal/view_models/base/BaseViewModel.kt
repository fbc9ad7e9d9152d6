/*
 * Common parent of every view-model here, adding nothing to ViewModel.
 */
package com.renlanix.lightitportal.view_models.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
