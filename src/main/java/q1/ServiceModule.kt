package q1

/**
 * Has no bindings of its own: the services are built by the component's other modules.
 */
class ServiceModule
