package welralio.me.plot.parse;

import java.util.Random;

import welralio.me.math.Complex;

/**
 * Parses an infix expression once into a postfix token list, then evaluates that list for any pair
 * of variable values.
 */
public class Expression
{
  private int error;            // Stores the error code during parsing and calculation.
  private int nTokens;          // Number of tokens in the tokens field.
  private int[] tokens;         // Tokens calculated from the expression string.
  private Complex[] tokenData;  // Constant values associated with the corresponding token in tokens.
  private Random rgen = new Random();

  private static final double TANGENT_EPSILON = 1.0e-6; // Half size of the interval used to calculate the tangent.
  private static final double INTEGRAL_RES = 1000;      // Number of intervals used for integral calculation.
  private static final double INTERVAL_EPSILON = 1.0e-12; // Width of interval for zero and minmax calculation, where the search should stop.
  private static final double MINMAX_RES = 10;          // Number of intervals used for the minmax search.
  private static final double ZERO_RES = 50;            // Number of intervals used for the zero search.

  // The string constants with the names of all functions.
  private static final String[] funcNames = { "abs", "arg", "conj", "sgn", "sqr", "sqrt",
    "exp", "ln", "sin", "cos", "tan", "asin", "acos", "atan", "sinh", "cosh", "tanh",
    "asinh", "acosh", "atanh", "floor", "ceil", "frac", "round", "re", "im" };

  // Character identification.
  public static boolean isIdChar(char c)
  {
    return (c >= 'a') && (c <= 'z') || (c >= 'A') && (c <= 'Z') || (c == '_');
  }

  // Character identification.
  public static boolean isWhitespace(char c)
  {
    return (c == '\t') || (c == '\n') || (c == '\r') || (c == ' ');
  }

  // Precedence of all tokens, indexed by token value.
  private static final int precedUnary = 10;
  /**
   * Indexed by token value, so the order must match Token exactly. Unary operators and functions
   * share precedUnary so that they stay on the stack until their operand is complete.
   */
  private static final int[] preced =
  { 0, 0, 0, 0, 0, 0,                               // VAR1, VAR2, CONST, RANDOM, OPEN, CLOSE
    3,                                              // AND
    2,                                              // OR
    2,                                              // XOR
    precedUnary,                                    // NOT
    1, 1, 1, 1, 1, 1,                               // EQUAL, NE, LESS, GREATER, GE, LE
    4, 4,                                           //ADD, SUB
    precedUnary, 5, 5, 5,                           //NEG, MUL, DIV, MOD
    6, precedUnary,                                 //POWER, FACTORIAL
    precedUnary, precedUnary, precedUnary,          //ABS, ARG, CONJ
    precedUnary, precedUnary, precedUnary,          //SGN, SQR, SQRT
    precedUnary, precedUnary, precedUnary, precedUnary,   //EXP, LN, SIN, COS
    precedUnary, precedUnary, precedUnary,          //TAN, ASIN, ACOS,
    precedUnary, precedUnary, precedUnary,          //ATAN, SINH, COSH,
    precedUnary, precedUnary, precedUnary,          //TANH, ASINH, ACOSH
    precedUnary, precedUnary, precedUnary,          //ATANH, FLOOR, CEIL,
    precedUnary, precedUnary, precedUnary,          //FRAC, ROUND, REAL,
    precedUnary                                     //IMAG
  };


  // How much does the number of values on the stack change for each token.
  private static final int[] spConstDiff =
  { 1, 1, 1, 1, 0, 0,               //VAR1, VAR2, CONST, RANDOM, OPEN, CLOSE
    -1, -1, -1, 0, -1, -1, -1, -1, -1, -1,        //AND, OR, XOR, NOT, EQUAL, NE, LESS, GREATER, GE, LE
    -1, -1, 0,                      //ADD, SUB, NEG
    -1, -1, -1,                     //MUL, DIV, MOD
    -1, 0,                          //POWER, FACTORIAL
    0, 0, 0,                        //ABS, ARG, CONJ
    0, 0, 0,                        //SIGN, SQR, SQRT
    0, 0, 0, 0,                     //EXP, LN, SIN, COS
    0, 0, 0,                        //TAN, ASIN, ACOS
    0, 0, 0,                        //ATAN, SINH, COSH
    0, 0, 0,                        //TANH, ASINH, ACOSH
    0, 0, 0,                        //ATANH, FLOOR, CEIL
    0, 0, 0,                        //FRAC, ROUND, REAL
    0                               //IMAG
  };

  private int spConst;          // Current number of values on tokenStack.
  private int spConstMin;       // Minimum number of values on tokenStack.
  private int spConstMax;       // Maximum number of values on tokenStack.
  private int spOp;             // Current number of operators/functions on opStack.
  private int[] stOp;           // Token stack used for conversion to postfix expression.


  // Adds an operator to opStack using precedence to handle operator order
  // correctly. Token.OPEN is pushed without popping other operators.
  private void pushOp(int token)
  {
    if (token != Token.OPEN)
    {
      int t = preced[token];
      while (spOp > 0)
      {
        int tOp = preced[stOp[spOp - 1]];
        // Pops stacked operators of higher precedence, and of equal precedence for binary ones,
        // which makes binary operators left-associative. Equal unary entries are kept, so "- -x"
        // nests right to left. POWER also pops an equal POWER, so 2^3^2 becomes (2^3)^2.
        if ((tOp > t) || (t != precedUnary) && (tOp == t))
        {
          popOp();
        }
        else
        {
          break;
        }
      }
    }
    stOp[spOp++] = token;
  }

  // Removes an operator from opStack and writes it to the token list unless
  // it is Token.OPEN.
  private void popOp()
  {
    // Caller guarantees spOp > 0; OPEN is dropped here because brackets never reach the token
    // list.
    --spOp;
    if (stOp[spOp] != Token.OPEN)
    {
      writeToken(stOp[spOp], null);
    }
  }

  // Appends a token with its data to the token list and updates the value
  // stack counters.
  private void writeToken(int token, Complex data)
  {
    tokens[nTokens] = token;
    tokenData[nTokens] = data;
    nTokens++;
    // spConstMin going below zero means an operator was written before enough operands existed;
    // the constructor reports this as STACKUNDERFLOW.
    spConst += spConstDiff[token];
    if (spConst < spConstMin)
    {
      spConstMin = spConst;
    }
    if (spConst > spConstMax)
    {
      spConstMax = spConst;
    }
  }


  // Converts an expression string to postfix notation. Sets the ExprError field.
  // 'expr1' is the input expression, 'var1Name' and 'var2Name' names of variables.
  // The constructor has to evaluate which characters represent the variables, the
  // constants PI, E and I, the functions..
  public Expression(String expr1, String var1Name, String var2Name)
  {
    try // Any unexpected exception results in ExprError.UNKNOWN.
    {
      int length = expr1.length();
      nTokens = 0;
      // Each character yields at most one token plus one implicit MUL, so twice the length is
      // enough for the token list and the operator stack.
      tokens = new int[2 * length];
      tokenData = new Complex[2 * length];
      spConst = 0;
      spConstMin = 0;
      spConstMax = 0;
      spOp = 0;
      stOp = new int[2 * length];
      // The trailing space lets charAt(i + 1) and the look-ahead loops read one character past the
      // end without an index exception.
      String expr = expr1 + " "; // Needs an additional ' ' to handle some cases correctly.
      String name0 = var1Name.toLowerCase(); // Name of variable 0 (1st variable) in lower case. Case insensitive string comparison is used.
      String name1 = var2Name.toLowerCase(); // Name of variable 1 (2nd variable) in lower case. Case insensitive string comparison is used.
      int i = 0;      // Position in string expr.
      boolean lastWasNumOrVar = false; // True if last handled token was a constant number or a variable.
      char c;         // Current character.
      while (i < length)
      {
        while ((i < length) && isWhitespace(expr.charAt(i)))
        {
          i++;
        }
        if (i >= length)
        {
          break; // Only whitespace left.
        }
        c = expr.charAt(i);
        // d is the next character, used for two-character operators such as "<=", "<>" and ">=".
        char d = expr.charAt(i + 1);
        int j = i + 1; // Position in string expr.
        boolean thisIsNumOrVar = false;

        // Token starting with digit.
        if ((c >= '0') && (c <= '9'))
        {
          d = expr.charAt(j);
          thisIsNumOrVar = true;
          // An operand just before inserts MUL, so "2x" or "(a)3" mean multiplication.
          if (lastWasNumOrVar)
          {
            pushOp(Token.MUL); // implicit '*' between two numbers.
          }
          while (((d >= '0') && (d <= '9')) || (d == '.'))
          { // Read the (real) number.
            j++;
            d = expr.charAt(j);
          }

          // A dangling exponent such as "1e" still ends here; parseDouble then throws and the
          // result is NUMERIC.
          if ((d == 'e') || (d == 'E'))
          { // Exponential representation.
            j++;
            d = expr.charAt(j);
            if ((d == '+') || (d == '-'))
            {
              j++;
              d = expr.charAt(j);
            }
            while ((d >= '0') && (d <= '9'))
            {
              j++;
              d = expr.charAt(j);
            }
          }
          double x;
          try
          { // Try to parse the string as a double.
            x = Double.parseDouble(expr.substring(i, j));
            writeToken(Token.CONST, new Complex(x)); // Add constant to token stack.
          }
          catch (Exception e)
          { // parseDouble() throws exception if string cannot be parsed.
            error = ExprError.NUMERIC;
            return;
          }
        }
        // Token starting with letter or '_'.
        else if (isIdChar(c))
        {
          if (lastWasNumOrVar)
          {
            pushOp(Token.MUL); // implicit '*' between number or variable and function.
          }
          while (isIdChar(expr.charAt(j)))
          {
            j++;
          }
          String idName = expr.substring(i, j).toLowerCase();
          thisIsNumOrVar = true;
          boolean idFound = true;
          // Variable names are checked before the built-in names, so a variable called "e" or "pi"
          // hides that constant. An empty variable name never matches, since idName always has at
          // least one character.
          if (idName.equals(name0))
          {
            writeToken(Token.VAR1, null);
          }
          else if (idName.equals(name1))
          {
            writeToken(Token.VAR2, null);
          }
          else if (idName.equals("random"))
          {
            writeToken(Token.RANDOM, null);
          }
          else if (idName.equals("i"))
          {
            writeToken(Token.CONST, Complex.CX_I);
          }
          else if (idName.equals("e"))
          {
            writeToken(Token.CONST, Complex.CX_E);
          }
          else if (idName.equals("pi"))
          {
            writeToken(Token.CONST, Complex.CX_PI);
          }
          else if (idName.equals("inf"))
          {
            writeToken(Token.CONST, Complex.CX_INF);
          }
          else if (idName.equals("nan"))
          {
            writeToken(Token.CONST, Complex.CX_NAN);
          }
          else
          {
            thisIsNumOrVar = false;
            idFound = false;
          }
          if (!idFound)
          {
            // funcNames is ordered like the tokens ABS..IMAG, so the index is ft - ABS; for
            // example "sqrt" is at index 5, giving SQRT (0x1d).
            for (int ft = Token.ABS; ft <= Token.IMAG; ++ft)
            {
              if (idName.equals(funcNames[ft - Token.ABS]))
              {
                pushOp(ft);
                idFound = true;
                break;
              }
            }
          }
          if (!idFound)
          {
            error = ExprError.UNDEF;
            return;
          }
        } // The following switch handles the other characters in the input string.
        else
        {
          switch (c)
          {
          case '#':
            pushOp(Token.XOR);
            break;
          case '&':
            pushOp(Token.AND);
            break;
          case '|':
            pushOp(Token.OR);
            break;
          case '^':
            pushOp(Token.POWER);
            break;
          case '+':
            // A unary '+' is ignored, and lastWasNumOrVar becomes false, so "+-3" still reads as
            // negation.
            if (lastWasNumOrVar)
            {
              pushOp(Token.ADD); // It is a binary operator.
            }
            break;
            // '-' operator may be unary or binary.
          case '-':
            if (lastWasNumOrVar)
            {
              pushOp(Token.SUB);  // Is a binary operator.
            }
            else
            {
              pushOp(Token.NEG);  // It is a unary operator.
            }
            break;
          case '*':
            pushOp(Token.MUL);
            break;
          case '/':
            pushOp(Token.DIV);
            break;
          case '%':
            pushOp(Token.MOD);
            break;
          case '(': // fall through
          case '{': // fall through
          case '[':
            if (lastWasNumOrVar)
            {
              pushOp(Token.MUL); // implicit '*' between number or variable and '(' or '['.
            }
            pushOp(Token.OPEN);
            break;
          case ')': // fall through
          case '}': // fall through
          case ']':
            // A closing bracket counts as an operand, so "(a)(b)" or "(a)x" get an implicit MUL.
            thisIsNumOrVar = true;
            while ((spOp > 0) && (stOp[spOp - 1] != Token.OPEN))
            {
              popOp();
            }
            if (spOp == 0)
            {
              error = ExprError.PARCLOSE;
              return; // Error: No matching left bracket found.
            }
            // Drops the OPEN without writing it, unlike popOp().
            --spOp; // Remove bracket from operator stack.
            break;
          case '!':
            // Factorial is postfix and already follows its operand, so it goes straight to the
            // token list; with no operand before it, it is an error. Its result is an operand.
            if (!lastWasNumOrVar)
            {
              error = ExprError.STACKUNDERFLOW;
              return;
            }
            writeToken(Token.FACTORIAL, null);
            thisIsNumOrVar = true;
            break;
          case '~':
            pushOp(Token.NOT);
            break;
          case '=':
            pushOp(Token.EQUAL);
            break;
          case '<':
            switch (d)
            {
            case '=':
              pushOp(Token.LE);
              j++;
              break;
            case '>':
              pushOp(Token.NE);
              j++;
              break;
            default:
              pushOp(Token.LESS);
            }
            break;
          case '>':
            if (d == '=')
            {
              pushOp(Token.GE);
              j++;
            }
            else
            {
              pushOp(Token.GREATER);
            }
            break;
          default:
            error = ExprError.CHAR;
            return;
          }
        }
        lastWasNumOrVar = thisIsNumOrVar;
        i = j; // Continue with next operator, function, number or variable.
      }
      // Flushes the remaining operators; an OPEN left on the stack means a bracket was never
      // closed.
      while ((spOp > 0) && (stOp[spOp - 1] != Token.OPEN))
      {
        popOp();
      }
      stOp = null;
      if (spOp > 0)
      {
        error = ExprError.PAROPEN; //Error: No matching right bracket found.
        return;
      }
      else if ((spConst < 1) || (spConstMin < 0))
      {
        error = ExprError.STACKUNDERFLOW; //Error: Not enough parameters for functions, operators.
        return;
      }
      else if (spConst > 1)
      {
        error = ExprError.STACKOVERFLOW;  //Error: Too much parameters for functions, operators.
        return;
      }
      else
      {
        error = ExprError.NONE; //Parse: Ok!
      }
    }
    catch (Exception e)
    {
      error = ExprError.UNKNOWN;
    }
  }

  public int getError()
  {
    return error;
  }

  // Evaluates the expression using values 'varr' and 'vari' for the
  // variables.
  public Complex calculate(Complex varr, Complex vari)
  {
    if (error != ExprError.NONE)
    {
      return null;
    }
    int sp = 0;  // Stack pointer.
    // Sized by the peak depth found while parsing; with error NONE that is at least 1.
    Complex[] st = new Complex[spConstMax]; // Stack for values.

    for (int t = 0; t < nTokens; ++t)
    {
      // v0 and v1 are the top two values before this token; operand tokens ignore them.
      Complex v0 = (sp >= 2) ? st[sp - 2] : null;
      Complex v1 = (sp >= 1) ? st[sp - 1] : null;
      Complex v = null;
      switch (tokens[t])
      {
      case Token.VAR1:
        v = varr;
        break;
      case Token.VAR2:
        v = vari;
        break;
      case Token.CONST:
        v = tokenData[t];
        break;
      case Token.RANDOM:
        v = new Complex(rgen.nextDouble());
        break;
      case Token.NOT:
        v = new Complex(v1.isZero() ? 1.0 : 0.0);
        break;
      case Token.AND:
        v = new Complex(((!v0.isZero()) && (!v1.isZero())) ? 1.0 : 0.0);
        break;
      case Token.OR:
        v = new Complex(((!v0.isZero()) || (!v1.isZero())) ? 1.0 : 0.0);
        break;
      case Token.XOR:
        v = new Complex(v0.isZero() ^ v1.isZero() ? 1.0 : 0.0);
        break;
      case Token.EQUAL:
        v = new Complex(v0.equals(v1) ? 1.0 : 0.0);
        break;
      case Token.NE:
        v = new Complex(v0.equals(v1) ? 0.0 : 1.0);
        break;
      case Token.GREATER:
        v = new Complex(v0.compareTo(v1) == 1 ? 1.0 : 0.0);
        break;
      case Token.LESS:
        v = new Complex(v0.compareTo(v1) == -1 ? 1.0 : 0.0);
        break;
      case Token.GE:
        v = new Complex((v0.compareTo(v1) == -1) ? 0 : 1.0);
        break;
      case Token.LE:
        v = new Complex((v0.compareTo(v1) == 1) ? 0 : 1.0);
        break;
      case Token.NEG:
        v = v1.neg();
        break;
      case Token.ADD:
        v = v0.add(v1);
        break;
      case Token.SUB:
        v = v0.sub(v1);
        break;
      case Token.MUL:
        v = v0.mul(v1);
        break;
      case Token.DIV:
        v = v0.div(v1);
        break;
      case Token.MOD:
        v = v0.mod(v1);
        break;
      case Token.POWER:
        v = v0.power(v1);
        break;
      case Token.FACTORIAL:
        v = v1.factorial();
        break;
      case Token.ABS:
        v = new Complex(v1.abs());
        break;
      case Token.ARG:
        v = new Complex(v1.arg());
        break;
      case Token.CONJ:
        v = v1.conj();
        break;
      case Token.SIGN:
        v = v1.sign();
        break;
      case Token.SQR:
        v = v1.sqr();
        break;
      case Token.SQRT:
        v = v1.sqrt();
        break;
      case Token.EXP:
        v = v1.exp();
        break;
      case Token.LN:
        v = v1.log();
        break;
      case Token.SIN:
        v = v1.sin();
        break;
      case Token.COS:
        v = v1.cos();
        break;
      case Token.TAN:
        v = v1.tan();
        break;
      case Token.ASIN:
        v = v1.asin();
        break;
      case Token.ACOS:
        v = v1.acos();
        break;
      case Token.ATAN:
        v = v1.atan();
        break;
      case Token.SINH:
        v = v1.sinh();
        break;
      case Token.COSH:
        v = v1.cosh();
        break;
      case Token.TANH:
        v = v1.tanh();
        break;
      case Token.ASINH:
        v = v1.asinh();
        break;
      case Token.ACOSH:
        v = v1.acosh();
        break;
      case Token.ATANH:
        v = v1.atanh();
        break;
      case Token.FLOOR:
        v = v1.floor();
        break;
      case Token.CEIL:
        v = v1.ceil();
        break;
      case Token.FRAC:
        v = v1.frac();
        break;
      case Token.ROUND:
        v = v1.round();
        break;
      case Token.REAL:
        v = new Complex(v1.r);
        break;
      case Token.IMAG:
        v = new Complex(v1.i);
        break;
      }
      // Binary tokens reduce sp by one, so their result overwrites v0; unary ones replace v1 in
      // place.
      sp += spConstDiff[tokens[t]];
      st[sp - 1] = v;
    }
    return st[0];
  }

  // Parses a string to a complex number.
  public static Complex parseComplex(String s)
  {
    // Empty variable names mean any identifier other than the built-in names is UNDEF; parse
    // errors yield zero and never null.
    Expression e = new Expression(s, "", "");
    if (e.error == ExprError.NONE)
    {
      return e.calculate(Complex.CX_0, Complex.CX_0);
    }
    else
    {
      return Complex.CX_0;
    }
  }

  // Does a 1-dim tangent calculation using variable 0 at (value, 0i)
  // as derivation variable.
  // Returns NaN if the derivative does not exist.
  // 'value' is input variable.
  public double calcTangent(double value)
  {
    // Central difference over 2 * TANGENT_EPSILON; null from a failed parse or a non-real result
    // gives NaN.
    Complex sv0 = calculate(new Complex(value - TANGENT_EPSILON), Complex.CX_0);
    Complex sv1 = calculate(new Complex(value + TANGENT_EPSILON), Complex.CX_0);
    if ((sv0 == null) || (!sv0.isReal()) || (sv1 == null) || (!sv1.isReal()))
    {
      return Double.NaN;
    }
    else
    {
      return (sv1.r - sv0.r) / (2 * TANGENT_EPSILON);
    }
  }

  // Numerical integral of a 1-dim function using variable 0 and Simpson's method.
  // Returns NaN if the integral does not exist.
  // 'from' is the lower and 'to' the upper limit of the integral.
  public double calcIntegral(double from, double to)
  {
    // Step h for 1000 intervals (1001 sample points).
    double h = (to - from) / INTEGRAL_RES;
    double result = 0.0;
    double sum = 0.0;
    Complex sfVal;
    for (int i = 0; i <= INTEGRAL_RES; ++i)
    {
      sfVal = calculate(new Complex(from + i * h), Complex.CX_0);
      if ((sfVal != null) && (sfVal.isReal()))
      {
        // Simpson weights 1,4,2,...,4,1. Dividing by the weight sum gives the weighted mean times
        // the width; for example a constant 3 on [0,2] gives 6. Skipped points drop out of both
        // the result and the sum.
        double y = ((i == 0) || (i == INTEGRAL_RES)) ? 1.0 : (((i & 1) != 0) ? 4.0 : 2.0);
        result += y * sfVal.r;
        sum += y;
      }
    }
    if (sum == 0)
    {
      return Double.NaN;
    }
    else
    {
      return (to - from) * result / sum;
    }
  }

  // Searches a zero point of a 1-dim function using variable 0 for the input
  // value.
  // Returns NaN if no zero point is found.
  // 'from' is the lower and 'to' the upper limit of the interval.
  public double calcZero(double from, double to)
  {
    // Samples 51 points and bisects the first sign change found, between the latest positive and
    // latest negative points.
    double h = (to - from) / ZERO_RES;
    int iGreater = -1;
    int iLess = -1;
    double val;
    Complex val1;
    for (int i = 0; i <= ZERO_RES; ++i)
    {
      val = from + i * h;
      val1 = calculate(new Complex(val), Complex.CX_0);
      if ((val1 == null) || (!val1.isReal()))
      {
        continue; // skip undefined values
      }
      if (val1.r == 0.0)
      {
        return val; // exact zero found
      }
      else if (val1.r > 0.0)
      {
        iGreater = i;
      }
      else
      {
        iLess = i;
        // Interval with (re(val1) < 0) and (re(val1) > 0) found if both !=-1.
      }
      if ((iGreater >= 0) && (iLess >= 0))
      {
        double a, b;
        a = from + iGreater * h;
        b = from + iLess * h;
        // a always stays on the positive side and b on the negative side, whatever their order on
        // the axis.
        while (Math.abs(a - b) >= INTERVAL_EPSILON)
        {
          double mid = (a + b) * 0.5;
          val1 = calculate(new Complex(mid), Complex.CX_0);
          if ((val1 == null) || (!val1.isReal()))
          {
            return Double.NaN; // zero point does not exist any more
          }
          else if (val1.r == 0.0)
          {
            return mid;        // exact zero found
          }
          else if (val1.r > 0.0)
          {
            a = mid;
          }
          else
          {
            b = mid;
          }
        }
        return (a + b) * 0.5;
      }
    }
    return Double.NaN; // no zero point found
  }

  // Returns the position of the minimum ('min' true) or maximum ('min' false)
  // of a 1-dim function using variable 0 for the input value.
  // 'from' is the lower and 'to' the upper limit of the interval.
  public double calcMinMax(double from, double to, boolean min)
  {
    // Each pass narrows to about two sample steps around the best sample, shrinking by about 5
    // each time, until the width is under INTERVAL_EPSILON.
    while (Math.abs(to - from) >= INTERVAL_EPSILON)
    {
      int i = -1;
      double tr = 0;	// funcVal.re at minimum/maximum
      double h = (to - from) / MINMAX_RES;
      Complex val;
      for (int ik = 0; ik <= MINMAX_RES; ++ik)
      {
        val = calculate(new Complex(from + ik * h), Complex.CX_0);
        if ((val != null) && (val.isReal()))
        {
          // The first valid point always wins; ties keep the earlier point. For a maximum, a value
          // equal to tr also replaces it.
          if ((i < 0) || (min == (val.r < tr))) // determine minimum, maximum
          {
            i = ik;
            tr = val.r;
          }
        }
      }
      if (i < 0)
      {
        // funcVal could not be calculated for any evaluated point.
        from = (from + to) * 0.5;
      }
      else
      {
        // from is updated first, so the new 'to' is measured from the moved from. This assumes
        // from < to.
        from = Math.max(from, from + (i - 1) * h);
        to = Math.min(to, from + (i + 1) * h);
      }
    }
    return (from + to) * 0.5;
  }
}
