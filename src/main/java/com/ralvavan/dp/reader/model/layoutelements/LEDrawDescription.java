package com.ralvavan.dp.reader.model.layoutelements;

import android.graphics.Color;

import com.ralvavan.dp.reader.model.Constants;
import com.ralvavan.dp.reader.model.FileSource;
import com.ralvavan.dp.reader.model.LayoutElementDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a drawing layout element: colour channel, default colour, scroll and shake behaviour,
 * active tool, brush and overlays. The no-arg constructor leaves the tool and brush null.
 */
public class LEDrawDescription extends LayoutElementDescription {

    private static final long serialVersionUID = 1880198346957005728L;

    /**
     * Determine in which channel this layout element should be displayed.
     */
    private int _colorChannel;

    /**
     * Default color of this layout element
     */
    private int _defaultColor;

    /**
     * Determine if this layout element could be scrolled
     */
    private boolean _canScroll;

    /**
     * Determine if this layout element will be reset when user shake the reader
     */
    private boolean _eraseWhenShaked;

    /**
     * Define the active tool of this layout element
     */
    private Tool _tool;


    /**
     * Array of overlay incrusted in this leDraw
     */
    private List<Overlay> _overlays = new ArrayList<LEDrawDescription.Overlay>();

    /**
     * Stays null until setBrush is called, so callers of getBrush must handle null.
     */
    private Brush _brush;

    /**
     * Overlay of the layout element.
     */
    public class Overlay {

        /**
         * ID of the overlay
         */
        private String _id;

        /**
         * Alpha tolerance of the overlay.
         */
        private int _alphaTolerance;

        private FileSource _defaultImage;
        private FileSource _image;

        /**
         * Overlay is an inner class, so it can only be built through an enclosing instance, as in
         * desc.new Overlay(id, tolerance). getOverlay(String) calls equals on this ID, so it must
         * not be null.
         */
        public Overlay(String id, int alphaTolerance) {
            _id = id;
            _alphaTolerance = alphaTolerance;
        }

        public String getID() {
            return _id;
        }

        public int getAlphaTolerance() {
            return _alphaTolerance;
        }

        public FileSource getImage() {
            return _image;
        }

        public void setImage(FileSource image) {
            _image = image;
        }

        public FileSource getDefaultImage() {
            return _defaultImage;
        }

        public void setDefaultImage(FileSource defaultImage) {
            _defaultImage = defaultImage;
        }
    }

    /**
     * Representing a brush description in the case of this {@link LayoutElementDescription} is an
     * LEDraw
     */
    public class Brush {
        /**
         * Size of the brush
         */
        private int _size;

        /**
         * Factor used to randomize the size
         */
        private float _sizeScatter;

        /**
         * Angle of the brush
         */
        private int _angle;

        /**
         * Factor used to randomize the angle
         */
        private float _angleScatter;

        /**
         * If the brush is angle tracked
         */
        private boolean _angleTracking;

        /**
         * Step of the brush interpolation
         */
        private int _step;

        /**
         * Scattering radius of the brush
         */
        private int _scatteringRadius;

        /**
         * Opacity of the brush
         */
        private float _opacity;

        /**
         * Factor used to randomize the opacity
         */
        private float _opacityScatter;

        /**
         * If the brush is assisted
         */
        private boolean _assistance;

        /**
         * Brush's image
         */
        private FileSource _image;


        /**
         * Brush is an inner class too, created as desc.new Brush(). Every field starts at zero,
         * false or null until it is set.
         */
        public Brush() {

        }

        /**
         * @return the size
         */
        public int getSize() {
            return _size;
        }

        /**
         * @param size the size to set
         */
        public void setSize(int size) {
            this._size = size;
        }

        /**
         * @return the sizeScatter
         */
        public float getSizeScatter() {
            return _sizeScatter;
        }

        /**
         * @param sizeScatter the sizeScatter to set
         */
        public void setSizeScatter(float sizeScatter) {
            this._sizeScatter = sizeScatter;
        }

        /**
         * @return the angle
         */
        public float getAngle() {
            // The angle is stored as an int, so setAngle takes whole units only, and this returns
            // that int widened to float.
            return _angle;
        }

        /**
         * @param angle the angle to set
         */
        public void setAngle(int angle) {
            this._angle = angle;
        }

        /**
         * @return the angleScatter
         */
        public float getAngleScatter() {
            return _angleScatter;
        }

        /**
         * @param angleScatter the angleScatter to set
         */
        public void setAngleScatter(float angleScatter) {
            this._angleScatter = angleScatter;
        }

        /**
         * @return the step
         */
        public int getStep() {
            return _step;
        }

        /**
         * @param step the step to set
         */
        public void setStep(int step) {
            this._step = step;
        }

        /**
         * @return the scatteringRadius
         */
        public int getScatteringRadius() {
            return _scatteringRadius;
        }

        /**
         * @param scatteringRadius the scatteringRadius to set
         */
        public void setScatteringRadius(int scatteringRadius) {
            this._scatteringRadius = scatteringRadius;
        }

        /**
         * @return the opacity
         */
        public float getOpacity() {
            return _opacity;
        }

        /**
         * @param opacity the opacity to set
         */
        public void setOpacity(float opacity) {
            this._opacity = opacity;
        }

        /**
         * @return the opacityScatter
         */
        public float getOpacityScatter() {
            return _opacityScatter;
        }

        /**
         * @param opacityScatter the opacityScatter to set
         */
        public void setOpacityScatter(float opacityScatter) {
            this._opacityScatter = opacityScatter;
        }

        /**
         * @return the _angleTracking
         */
        public boolean isAngleTracked() {
            return _angleTracking;
        }

        /**
         * @param angleTracked the _angleTracking to set
         */
        public void setAngleTracked(boolean angleTracked) {
            this._angleTracking = angleTracked;
        }

        /**
         * @return the _assistance
         */
        public boolean isAssisted() {
            return _assistance;
        }

        /**
         * @param assisted the _assistance to set
         */
        public void setAssisted(boolean assisted) {
            this._assistance = assisted;
        }

        /**
         * @return the _image
         */
        public FileSource getImage() {
            return _image;
        }

        /**
         * @param image the _image to set
         */
        public void setImage(FileSource image) {
            this._image = image;
        }

    }//End of Brush class

    /**
     * Drawing tool of this layout element.
     */
    public enum Tool {
        /**
         * Brush tool
         */
        BRUSH(0),
        /**
         * Fill tool
         */
        FILL(1),
        /**
         * Eraser tool
         */
        ERASER(2);

        private int _value;

        Tool(int value) {
            _value = value;
        }

        /**
         * Raw values are 0, 1 and 2, so decodeTool(t.getRawValue()) gives back t for every Tool.
         */
        public int getRawValue() {
            return _value;
        }

        /**
         * -1 is a second code for ERASER, and any unknown value maps to BRUSH, so 7 gives BRUSH.
         * Since ERASER's raw value is 2, decoding -1 and re-encoding yields 2, not -1.
         */
        public static Tool decodeTool(int toolValue) {
            Tool tool;

            switch(toolValue) {
                case 1:
                    tool = FILL;
                    break;
                case 2:
                    tool = ERASER;
                    break;
                case -1:
                    tool = ERASER;
                    break;
                case 0:
                default:
                    tool = BRUSH;
                    break;
            }

            return tool;
        }

    }


    public LEDrawDescription() {

    }

    /**
     * Constructor.
     *
     * @param colorChannel    - int
     * @param canScroll       - boolean
     * @param eraseWhenShaked - boolean
     * @param toolValue       - int
     */
    public LEDrawDescription(final int colorChannel, final boolean canScroll, final boolean eraseWhenShaked, final int toolValue) {
        super();

        _colorChannel = colorChannel;
        _canScroll = canScroll;
        _eraseWhenShaked = eraseWhenShaked;
        _tool = Tool.decodeTool(toolValue);

    }

    public int getColorChannel() {
        return _colorChannel;
    }

    public void setColorChannel(final int colorChannel) {
        this._colorChannel = colorChannel;
    }

    public int getDefaultColor() {
        return _defaultColor;
    }


    public void setDefaultColor(String defaultColorString) {
        try {
            // The string passes through Constants.RGBAtoARGB before Color.parseColor, which reads
            // eight-digit hex as #AARRGGBB.
            this._defaultColor = Color.parseColor(Constants.RGBAtoARGB(defaultColorString));
        } catch (Exception exc) {
            // Any exception from conversion or parsing sets opaque black, so the previous colour
            // is never kept.
            this._defaultColor = Color.parseColor("black");
            exc.printStackTrace();
        }
    }

    public void setDefaultColor(int defaultColor) {
        this._defaultColor = defaultColor;
    }

    /**
     * Determine if this layout element could be scrolled
     *
     * @return boolean
     */
    public boolean isScrollable() {
        return this._canScroll;
    }

    /**
     * Determine if this layout element could be scrolled
     *
     * @param isScrollable - boolean
     */
    public void setScrollable(final boolean isScrollable) {
        this._canScroll = isScrollable;
    }

    /**
     * Determine if this layout element will be reset when user shake the reader
     *
     * @return boolean
     */
    public boolean eraseWhenShaked() {
        return this._eraseWhenShaked;
    }

    /**
     * Determine if this layout element will be reset when user shake the reader
     *
     * @param eraseWhenShaked - boolean
     */
    public void setEraseWhenShaked(final boolean eraseWhenShaked) {
        this._eraseWhenShaked = eraseWhenShaked;
    }

    /**
     * Set active tool of this draw LE
     *
     * @param tool - {@link Tool}
     */
    public void setTool(final Tool tool) {
        this._tool = tool;
    }

    public Tool getTool() {
        return _tool;
    }

    /**
     * Set active tool of this draw LE
     *
     * @param tool - int
     */
    public void setTool(final int tool) {
        // Decodes like the constructor: 2 and -1 give ERASER, and unknown codes give BRUSH.
        this._tool = Tool.decodeTool(tool);
    }

    /**
     * Return the {@link Brush} used by this {@link LEDrawDescription}
     *
     * @return _brush - {@link Brush}
     */
    public Brush getBrush() {
        return _brush;
    }

    /**
     * Set the {@link Brush} for this {@link LEDrawDescription}
     *
     * @param brush - {@link Brush}
     */
    public void setBrush(Brush brush) {
        this._brush = brush;
    }

    /**
     * Returns the live list, so changes made through it alter this description.
     */
    public List<Overlay> getOverlays() {
        return _overlays;
    }

    public void setOverlays(final List<Overlay> overlays) {
        // The list from getOverlays() is already this one, so it is kept as it is. A null argument
        // throws after the list is already cleared.
        if (overlays == _overlays) {
            return;
        }
        _overlays.clear();
        _overlays.addAll(overlays);
    }

    /**
     * Duplicates are not checked; when IDs repeat, getOverlay(String) finds only the first.
     */
    public void addOverlay(Overlay overlay) {
        _overlays.add(overlay);
    }

    /**
     * Linear search that returns the first overlay with an equal ID, or null if none matches. An
     * overlay with a null ID makes this throw.
     */
    public Overlay getOverlay(String overlayID) {
        Overlay result = null;

        for (Overlay overlay : _overlays) {
            if (overlay.getID().equals(overlayID)) {
                result = overlay;
                break;
            }
        }
        return result;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size-1 rather than returning null.
     */
    public Overlay getOverlay(int overlayIndex) {
        return _overlays.get(overlayIndex);
    }
}
