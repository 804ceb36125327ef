/*
 * Class with no fields or methods; an instance carries no data.
 */
package com.ralsaza.umbrella.Data;

public class EmptyData {
}
