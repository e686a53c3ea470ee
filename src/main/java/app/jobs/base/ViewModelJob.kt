/*
 * Declares a BaseViewModel subclass that adds no members of its own.
 */
package app.jobs.base

import app.viewmodel.BaseViewModel

class ViewModelJob : BaseViewModel()
