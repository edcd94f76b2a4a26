package p1

import com.mitalia.App

/**
 * Has no bindings of its own: the graph takes its Context from the context module.
 */
class AppModule(application: App)
