/*
 * Class without fields; an instance carries no data beyond its type.
 */
package com.ralsaza.umbrella.Events;

public class DelayReturnEvent {
}
