/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ralsaza.umbrella.Data;

public class Meizi {
}
