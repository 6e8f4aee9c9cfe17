/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.garvolor.esapp.event;

public final class DialingAddEvent {
}
