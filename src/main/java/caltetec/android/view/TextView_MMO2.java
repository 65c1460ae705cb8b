package caltetec.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.ui.ViewFactory;

/**
 * A TextView-derived class that custom draws its text so that parts of it
 * can have their own colors, while wrapping lines at the view's width.
 * 
 * STRING FORMATTING:
 * '/c' followed by a hex color value and '/i' starts a colored part,
 * e.g. '/c00ff00/i green text part /c'.
 * The next '/c' ends the colored part.
 * '\n' forces a line break.
 * 
 * NOTE: No nested tags, any closed color tag activates the default color.
 */
@SuppressLint("AppCompatCustomView")
public class TextView_MMO2 extends TextView
{

    /**
     * Draws all visible text. Its color is the default color and changes only while a colored part
     * is being drawn.
     */
    public final Paint paint = new Paint();
    public String      rawText;
    /**
     * Default text color. It is put back on the paint after each colored part.
     */
    public int         textColor;

    public TextView_MMO2(final Context context)
    {
        this(context, null, 0);
    }

    public TextView_MMO2(final Context context, final AttributeSet attributes)
    {
        this(context, attributes, 0);
    }

    public TextView_MMO2(final Context context, final AttributeSet attributes, final int defaultStyle)
    {
        super(context, attributes, defaultStyle);

        // Empty until setMarkupText is called, so onDraw draws nothing before then.
        this.rawText = "";
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Custom tag and server-color tag replacement.
     * 
     * @param text The input need to convert.
     * 
     * @return The converted text with <font color> tags replaced by
     *         /c<hex>/i, </font> replaced by /c and <br> variants replaced
     *         by line breaks.
     */
    public static String translateColorTags(final String text)
    {
        if (null == text)
            return "";

        // These are plain substring replacements, so the hex values are swapped wherever they
        // appear in the text, not only inside tags.
        String string = text.replace("adff2f", "640189");
        string = string.replace("96ffff", "6325f5");

        int tagOpenDelimiter2, colorCodeStart, colorCodeEnd;
        String colorCode;
        boolean isSimpleColor;
        do
        {
            // Try to find tags containing a '#' hex color value
            if (-1 == (tagOpenDelimiter2 = string.indexOf("<font color='#")))
            {
                // Handle named colors
                tagOpenDelimiter2 = string.indexOf("<font color='");
                // 13 is the length of "<font color='", so the color code starts right after the
                // quote. The '#' form below is one character longer.
                colorCodeStart = tagOpenDelimiter2 + 13;
                isSimpleColor = true;
            }
            else
            {
                colorCodeStart = tagOpenDelimiter2 + 14;
                isSimpleColor = false;
            }

            // This is the first "'>" in the whole string, which may belong to a different tag than
            // the one found above.
            colorCodeEnd = string.indexOf("'>");
            if ((-1 == colorCodeStart) || (-1 == colorCodeEnd) || (colorCodeEnd > string.length()))
                break;
            // If the end lies before the start, fall back to a named-color tag, and stop if that
            // does not fit either.
            if ((colorCodeStart > colorCodeEnd))
            {
                tagOpenDelimiter2 = string.indexOf("<font color='");
                colorCodeStart = tagOpenDelimiter2 + 13;
                isSimpleColor = true;
                if ((colorCodeStart == -1) || (colorCodeStart > colorCodeEnd))
                    break;
            }

            // For example, "<font color='#ff0000'>" gives "ff0000" and "<font color='red'>" gives
            // "red".
            colorCode = string.substring(colorCodeStart, colorCodeEnd);
            if (isSimpleColor)
            {
                // Only all-lowercase or all-uppercase names are converted; any other value is
                // copied into the tag unchanged. Integer.toHexString gives eight ARGB digits, e.g.
                // red becomes "ffff0000", and onDraw drops the alpha prefix.
                final String simpleColorTag = ViewFactory.concatStrings("<font color='", colorCode, "'>");
                final StringBuilder newColorBuilder = new StringBuilder("/c");

                // Convert possible formats
                if ((colorCode.equals("red"))||(colorCode.equals("RED")))
                    colorCode = Integer.toHexString(0xFFFF0000);
                else if ((colorCode.equals("white"))||(colorCode.equals("WHITE")))
                    colorCode = Integer.toHexString(0xFFFFFFFF);
                else if ((colorCode.equals("green"))||(colorCode.equals("GREEN")))
                    colorCode = Integer.toHexString(0xFF00FF00);
                else if ((colorCode.equals("blue"))||(colorCode.equals("BLUE")))
                    colorCode = Integer.toHexString(0xFF0000FF);
                else if ((colorCode.equals("yellow"))||(colorCode.equals("YELLOW")))
                    colorCode = Integer.toHexString(0xFFFFFF00);
                else if ((colorCode.equals("black"))||(colorCode.equals("BLACK")))
                    colorCode = Integer.toHexString(0xFF000000);
                else if ((colorCode.equals("dkgray"))||(colorCode.equals("DKGRAY")))
                    colorCode = Integer.toHexString(0xFF444444);
                else if ((colorCode.equals("gray"))||(colorCode.equals("GRAY")))
                    colorCode = Integer.toHexString(0xFF888888);
                else if ((colorCode.equals("ltgray"))||(colorCode.equals("LTGRAY")))
                    colorCode = Integer.toHexString(0xFFCCCCCC);
                else if ((colorCode.equals("cyan"))||(colorCode.equals("CYAN")))
                    colorCode = Integer.toHexString(0xFF00FFFF);
                else if ((colorCode.equals("magenta"))||(colorCode.equals("MAGENTA")))
                    colorCode = Integer.toHexString(0xFFFF00FF);

                newColorBuilder.append(colorCode);
                newColorBuilder.append("/i");
                // replaceFirst reads the tag as a regular expression and changes only the first
                // occurrence. The loop handles the remaining tags.
                string = string.replaceFirst(simpleColorTag, newColorBuilder.toString());
            }
            else
            {
                final String serverColorTag = ViewFactory.concatStrings("<font color='#", colorCode, "'>");
                // For example, "<font color='#ff0000'>" becomes "/cff0000/i".
                string = string.replaceFirst(serverColorTag, "/c" + colorCode + "/i");
            }
        }
        while (string.indexOf("<font color='") != -1);

        // Every closing tag becomes the plain "/c" that ends a colored part, so nesting is lost.
        string = string.replace("</font>", "/c");
        string = string.replaceAll("(?<!/c(ff)?)00ff00", "/c00ff00");
        // Only these three spellings of the break tag are converted.
        string = string.replace("<br>", "\n");
        string = string.replace("<BR>", "\n");
        string = string.replace("<br/>", "\n");
        return string;
    }

    /**
     * Strip all color formatting tags (/c<hex>/i and /c).
     * 
     * @param text The input need to convert.
     * 
     * @return The text without color formatting symbols.
     */
    public static String stripColorTags(final String text)
    {
        if (null == text)
        {
            return "";
        }

        // Odd rounds remove an opening '/c<hex>/i' tag, even rounds a closing '/c'
        int openTags, closeTags, tagDiff = 0;
        // Example: "/cff0000/ired/c ok". Round 1 removes "/cff0000/i", round 2 removes "/c", and
        // the result is "red ok".
        String string = text;
        do
        {
            if (++tagDiff % 2 == 1)
            {
                // An odd round removes everything from the first "/c" through the end of the first
                // "/i".
                openTags = string.indexOf("/c");
                closeTags = string.indexOf("/i") + 2;
                if (-1 != openTags && -1 != closeTags)
                {
                    if (openTags <= closeTags && closeTags <= string.length())
                    {
                        final String codeBlock = string.substring(openTags, closeTags);
                        string = string.replaceFirst(codeBlock, "");
                    }
                }
            }
            else
            {
                // Removes the next "/c", normally the closing tag of the part stripped in the
                // previous round.
                string = string.replaceFirst("/c", "");
            }
        }
        // Run again as long as /c tags exist
        while (string.indexOf("/c") != -1);
        return string;
    }

    /**
     * Set text containing color tags; the view shows it without the tags
     * and draws the colored parts itself.
     * 
     * @param text The text with color tags.
     */
    public final void setMarkupText(final String text)
    {
        // The TextView gets the text without tags, so its own measuring sees only visible
        // characters. onDraw draws from rawText instead.
        super.setText(TextView_MMO2.stripColorTags(text));
        this.rawText = text;
    }

    @Override
    public final void onDraw(final Canvas canvas)
    {
        // After setTextColor, the superclass draws in color 0, which is fully transparent. Only
        // the drawing below then shows.
        super.onDraw(canvas);

        super.getHeight();
        // Lines wrap when the summed, rounded-up character widths exceed the full view width.
        final int columnWidth = super.getWidth();

        final Paint p = this.paint;
        final Paint.FontMetrics metrics = p.getFontMetrics();
        // ascent is negative, so this is the full font height, e.g. ascent -30 and descent 8 give
        // 38. Line n is drawn at baseline baselineShift + lineSize * n.
        final float baselineShift = (metrics.descent - metrics.ascent);
        final int lineSize = super.getLineHeight();

        final int length = this.rawText.length();

        // Pending text in the default color and in the active custom color
        String plainSegment = "";
        String colorSegment = "";
        // Hex value between /c and /i
        String colorCode = "";
        // X positions where the pending segments start
        float pixelPos = 0.0F;
        int pixelPosColor = 0;
        // Whether a /c tag has opened a colored part
        boolean inColor = false;
        // Index where the pending segment starts
        int segmentStart = 0;
        // Current line
        int linePos = 0;
        // Color of the colored part (ARGB int)
        int currentColor = 0;
        // False while the hex value after an opening /c is being skipped
        boolean colorCodeRead = true;
        // Width of the current line so far
        int lineWidth = 0;

        for (int currentIndex = 0; currentIndex < length; currentIndex++)
        {
            final char character = this.rawText.charAt(currentIndex);
            // Width of this one character. It is added to the line width only for characters that
            // are shown.
            final float[] widths = new float[1];
            p.getTextWidths(String.valueOf(character), widths);

            // Explicit break: draw the pending part of this line, then move to the next. The
            // newline itself is never drawn.
            if (character == '\n')
            {
                if (inColor)
                {
                    // Send off the previously not-printed segment
                    if (!"".equals(plainSegment))
                    {
                        canvas.drawText(plainSegment, pixelPos, baselineShift + lineSize * linePos, p);
                        plainSegment = "";
                    }

                    // Draw current segment with active color
                    if (segmentStart <= currentIndex)
                        colorSegment = this.rawText.substring(segmentStart, currentIndex);
                    p.setColor(currentColor);
                    canvas.drawText(colorSegment, pixelPosColor, baselineShift + lineSize * linePos, p);
                    p.setColor(this.textColor);
                }
                else
                {
                    if (segmentStart <= currentIndex)
                        plainSegment = this.rawText.substring(segmentStart, currentIndex);
                    canvas.drawText(plainSegment, pixelPos, baselineShift + lineSize * linePos, p);
                }
                linePos++;
                segmentStart = currentIndex + 1;
            }
            else
            {
                // Opening /c tag: the hex color value follows
                if (!inColor && (character == '/') && (currentIndex + 1 < length) && (this.rawText.charAt(currentIndex + 1) == 'c'))
                {
                    if (segmentStart <= currentIndex)
                        plainSegment = this.rawText.substring(segmentStart, currentIndex);
                    // Skips "/c". The hex value is read from here up to "/i".
                    segmentStart = currentIndex + 2;
                    currentIndex++;
                    inColor = true;
                    colorCodeRead = false;
                    continue;
                }

                // /i tag: compute the paint color from the hex value
                if (inColor && (character == '/') && (currentIndex + 1 < length) && (this.rawText.charAt(currentIndex + 1) == 'i'))
                {
                    if (segmentStart <= currentIndex)
                        colorCode = this.rawText.substring(segmentStart, currentIndex);

                    if (null == colorCode)
                        currentColor = 0;
                    else
                    {
                        String hexWebColorString = colorCode;
                        int numberOfColorChars = hexWebColorString.length();
                        // If ARGB format, cut off the alpha prefix
                        if (numberOfColorChars == 8)
                        {
                            hexWebColorString = hexWebColorString.substring(2);
                            numberOfColorChars = hexWebColorString.length();
                        }
                        // Digits are summed by hand: '0' adds nothing, and any character outside
                        // 1-9, a-f and A-F is skipped. For example, "ff0000" sums to 16711680, and
                        // subtracting 0x1000000 gives the int 0xFFFF0000, opaque red.
                        int hexWebColorSum = 0;
                        // Power of 16 for the current digit
                        int radix = numberOfColorChars - 1;
                        for (int iterationIndex = 0; iterationIndex < numberOfColorChars; iterationIndex++)
                        {
                            int hexDigit = hexWebColorString.charAt(iterationIndex);
                            // 1 - 9
                            if (hexDigit < 49 || hexDigit > 57)
                                ;
                            else
                                hexWebColorSum += (hexDigit - 48) * Math.pow(16, radix);
                            // a - f
                            if (hexDigit < 97 || hexDigit > 102)
                                ;
                            else
                                hexWebColorSum += (hexDigit - 97 + 10) * Math.pow(16, radix);
                            // A - F
                            if (hexDigit < 65 || hexDigit > 70)
                                ;
                            else
                                hexWebColorSum += (hexDigit - 65 + 10) * Math.pow(16, radix);
                            radix--;
                        }
                        // Opaque RGB color, or -14392370 if the value is invalid or zero in any form
                        // other than "000000"
                        currentColor = (hexWebColorSum > 0 || "000000".equals(hexWebColorString)) ? hexWebColorSum - 0x1000000 : -14392370;
                    }

                    // Colored text starts after "/i" at the current line width, because the
                    // skipped tag characters were never measured.
                    segmentStart = currentIndex + 2;
                    pixelPosColor = lineWidth;
                    currentIndex++;
                    colorCodeRead = true;
                    continue;
                }

                // Closing /c tag of a colored part
                if (inColor && (character == '/') && (currentIndex + 1 < length) && (this.rawText.charAt(currentIndex + 1) == 'c'))
                {
                    // Skips "/c". The colored part was already drawn when the character before
                    // this tag was reached.
                    currentIndex++;
                    inColor = false;
                    continue;
                }

                // Skip the hex value of an opened color tag
                if (inColor && !colorCodeRead)
                    continue;

                // Rounding each width up can make the summed width exceed the exact text width, so
                // lines may wrap slightly earlier.
                lineWidth += (int) Math.ceil(widths[0]);

                if (lineWidth <= columnWidth || lineWidth == (int) Math.ceil(widths[0]))
                {
                    // Last character of the text: draw what is pending
                    if (currentIndex == length - 1)
                    {
                        if (inColor)
                        {
                            if (!"".equals(plainSegment))
                            {
                                canvas.drawText(plainSegment, pixelPos, baselineShift + lineSize * linePos, p);
                                plainSegment = "";
                            }

                            if (segmentStart <= length)
                                colorSegment = this.rawText.substring(segmentStart, length);
                            p.setColor(currentColor);
                            canvas.drawText(colorSegment, pixelPosColor, baselineShift + lineSize * linePos, p);
                            p.setColor(this.textColor);
                        }
                        else
                        {
                            if (segmentStart <= length)
                                plainSegment = this.rawText.substring(segmentStart, length);
                            canvas.drawText(plainSegment, pixelPos, baselineShift + lineSize * linePos, p);
                        }
                        linePos++;
                    }

                    // A closing /c tag follows: draw the colored part
                    if (inColor && (currentIndex + 2 < length) && (this.rawText.charAt(currentIndex + 1) == '/') && (this.rawText.charAt(currentIndex + 2) == 'c'))
                    {
                        if (!"".equals(plainSegment))
                        {
                            canvas.drawText(plainSegment, pixelPos, baselineShift + lineSize * linePos, p);
                            plainSegment = "";
                        }

                        if (currentIndex + 1 <= length && currentIndex + 1 >= segmentStart)
                            colorSegment = this.rawText.substring(segmentStart, currentIndex + 1);
                        p.setColor(currentColor);
                        canvas.drawText(colorSegment, pixelPosColor, baselineShift + lineSize * linePos, p);
                        p.setColor(this.textColor);
                        // The following plain text starts after the colored part and its close tag
                        pixelPos = lineWidth;
                        // Adding 3 skips this character and both characters of the following "/c".
                        segmentStart = currentIndex + 3;
                    }
                    continue;
                }

                // The line is full: draw what fits and wrap
                if (inColor)
                {
                    if (!"".equals(plainSegment))
                    {
                        canvas.drawText(plainSegment, pixelPos, baselineShift + lineSize * linePos, p);
                        plainSegment = "";
                    }

                    if (segmentStart <= currentIndex)
                        colorSegment = this.rawText.substring(segmentStart, currentIndex);
                    p.setColor(currentColor);
                    canvas.drawText(colorSegment, pixelPosColor, baselineShift + lineSize * linePos, p);
                    p.setColor(this.textColor);
                }
                else
                {
                    if (segmentStart <= currentIndex)
                        plainSegment = this.rawText.substring(segmentStart, currentIndex);
                    canvas.drawText(plainSegment, pixelPos, baselineShift + lineSize * linePos, p);
                }
                linePos++;
                // The overflowing character starts the next line's segment. A colored part
                // continues there at x 0 in the same color.
                segmentStart = currentIndex;
                // Measure this character again on the next line
                currentIndex--;
            }

            // A new line starts
            pixelPos = 0.0F;
            // Reached only after a newline or a wrap; every other path continues the loop above.
            pixelPosColor = 0;
            lineWidth = 0;
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setTextColor(final int color)
    {
        // Color 0 is fully transparent, so TextView's own text drawing is invisible. The real
        // color goes to the paint.
        super.setTextColor(0);
        this.paint.setColor(color);
        this.textColor = color;
    }

    @Override
    public final void setTextSize(final float size)
    {
        // Unlike TextView.setTextSize(float), the size is taken in pixels. The paint gets the same
        // value so its measurements match the view's line height.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        this.paint.setTextSize(size);
    }

}
