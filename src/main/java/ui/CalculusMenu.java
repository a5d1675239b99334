/*
 * Positions of the calculus operations in the CALCULUS_MENU popup of FrmCalculus, used as the
 * cases of its switches.
 */
package ui;

interface CalculusMenu {
    final int VALUE = 0, TANGENT = 1, INTEGRAL = 2, ZERO = 3, MIN = 4, MAX = 5;
}
