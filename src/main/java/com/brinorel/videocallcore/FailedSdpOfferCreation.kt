/*
 * Declares an exception subtype that carries no message and no cause.
 */
package com.brinorel.videocallcore

class FailedSdpOfferCreation : Exception()
