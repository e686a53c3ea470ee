package app.reportabuse.extra

import app.viewmodel.BaseViewModel

/** View model without state. */
class EmptyViewModel : BaseViewModel()
